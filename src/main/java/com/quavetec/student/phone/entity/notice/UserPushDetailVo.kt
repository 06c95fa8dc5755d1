/*
 * Pairs a nullable push id with a user id, both defaulting to null.
 */
package com.quavetec.student.phone.entity.notice

class UserPushDetailVo (var pushId: String? = null,
                        var userId: String? = null)
