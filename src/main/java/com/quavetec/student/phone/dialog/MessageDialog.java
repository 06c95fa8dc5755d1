/*
 * Builds a centered modal message dialog from settings collected in the nested Builder. build()
 * passes the Builder to the private constructor. The constructor first configures the window and
 * inflates the layout, then copies title, message, button texts and colors onto the inflated
 * views. Click listeners are attached afterward through chained setters. Both buttons go through
 * internal handlers that run the listener and then decide whether to dismiss.
 */
package com.quavetec.student.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quavetec.student.phone.R;
import com.quavetec.student.phone.util.ScreenUtils;

public class MessageDialog extends Dialog {

    private Context context;

    private View contentView;

    private TextView titleView;

    private TextView messageView;

    private TextView positiveButton;

    private TextView negativeButton;

    private Builder builder;

    /**
     * Inflates the layout without a parent and sizes the window to 70% of the screen width with a
     * 0.4 dim behind it; on a 1080-pixel-wide screen the dialog is 756 pixels wide. It reads the
     * cancel flags from builder, so builder must be set before this runs.
     */
    @SuppressLint("InflateParams")
    private void initWindow() {

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setGravity(Gravity.CENTER);

        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = (int) (ScreenUtils.INSTANCE.getScreenWidth() * 0.7);

        params.dimAmount = 0.4f;

        window.setAttributes(params);

        setCanceledOnTouchOutside(builder.cancelOnTouchOutside);
        setCancelable(builder.cancelable);

        window.setContentView(contentView);
    }

    /**
     * These are kept on the dialog rather than the Builder and are read only when a button is
     * clicked, so they can be set or replaced after build().
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * Needs contentView from initWindow. A resource id of 0, the Builder default, means unset, so
     * the layout's own text or color stays.
     */
    private void initViews() {

        titleView = contentView.findViewById(R.id.dialog_message_title);

        messageView = contentView.findViewById(R.id.dialog_message_message);

        positiveButton = contentView.findViewById(R.id.dialog_message_positive);
        negativeButton = contentView.findViewById(R.id.dialog_message_negative);

        if (builder.titleRes > 0) {
            titleView.setText(context.getResources().getString(builder.titleRes));
        }
        if (builder.message != null) {
            messageView.setText(builder.message);
        } else {
            // Without a message, the message view is hidden and takes no space.
            messageView.setVisibility(View.GONE);
        }

        // Runs after the titleRes branch, so a string title wins when both are set.
        if (builder.title != null) {
            titleView.setText(builder.title);
        }

        if (builder.positiveTextRes > 0) {
            positiveButton.setText(context.getResources().getString(builder.positiveTextRes));
        }
        if (builder.negativeTextRes > 0) {
            negativeButton.setText(context.getResources().getString(builder.negativeTextRes));
        }

        if (builder.positiveColorRes > 0) {
            positiveButton.setTextColor(ContextCompat.getColor(context, builder.positiveColorRes));
        }
        if (builder.negativeColorRes > 0) {
            negativeButton.setTextColor(ContextCompat.getColor(context, builder.negativeColorRes));
        }

        // Only the positive button can be hidden; the negative button always stays visible.
        positiveButton.setVisibility(builder.positiveVisible ? View.VISIBLE : View.GONE);

        positiveButton.setOnClickListener(this::onPositiveClick);
        negativeButton.setOnClickListener(this::onNegativeClick);
    }

    /**
     * Calls the listener first, then dismisses unless the Builder turned dismissOnPositive off, in
     * which case the dialog stays open.
     */
    private void onPositiveClick(View view) {

        if (positiveListener != null) {
            positiveListener.onClick(view);
        }

        if (builder.dismissOnPositive)
            dismiss();
    }

    /**
     * Always dismisses after the listener runs, whatever the Builder settings.
     */
    private void onNegativeClick(View view) {

        if (negativeListener != null) {
            negativeListener.onClick(view);
        }

        dismiss();
    }

    public MessageDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public MessageDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * Order matters: builder and context are stored before initWindow, which reads the cancel
     * flags, and initViews runs last because it looks up views in the inflated content.
     */
    private MessageDialog(Builder builder) {

        super(builder.context, R.style.AppTheme_Dialog_Empty);

        this.builder = builder;

        this.context = builder.context;

        initWindow();

        initViews();
    }

    /**
     * Collects settings through chained setters; every flag defaults to true and every resource id
     * to 0, meaning unset. Each build() call makes a new dialog from the current values.
     */
    public static class Builder {

        private Context context;

        private int titleRes;
        private String title;
        private String message;

        private int positiveTextRes;
        private int negativeTextRes;

        private boolean positiveVisible = true;

        private int positiveColorRes;
        private int negativeColorRes;

        private boolean cancelOnTouchOutside = true;

        private boolean dismissOnPositive = true;

        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public MessageDialog build() {
            return new MessageDialog(this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveTextRes(@StringRes int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public Builder setPositiveColorRes(@ColorRes int positiveColorRes) {
            this.positiveColorRes = positiveColorRes;
            return this;
        }

        public Builder setDismissOnPositive(boolean dismissOnPositive) {
            this.dismissOnPositive = dismissOnPositive;
            return this;
        }

        public Builder setPositiveVisible(boolean positiveVisible) {
            this.positiveVisible = positiveVisible;
            return this;
        }

        public Builder setNegativeTextRes(@StringRes int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder setNegativeColorRes(@ColorRes int negativeColorRes) {
            this.negativeColorRes = negativeColorRes;
            return this;
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

}
