// Stand-in for AndPermission's result callback (see AndPermission).
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
