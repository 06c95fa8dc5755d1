/*
 * Generic event payload that pairs an integer type code, such as one of the constants below, with
 * a message of any type and an optional homework id, which stays an empty string when the
 * two-argument constructor is used.
 */
package com.quavetec.student.phone.entity.common;

public class EventMessage<T> {
    public static final int REFRESH_HOMEWORK_CORRECT = 11;

    public static final int DELETE_FILE = 1;

    public static final int REFRESH_SUBJECT = 2;

    public static final int SCROLL_WORK = 3;

    public static final int UPDATE_HEADER = 4;

    public static final int UPDATE_UNREAD = 6;

    public String homeworkId = "";

    public int type;

    public T message;

    public EventMessage(int type, T message) {
        this.type = type;
        this.message = message;
    }

    public EventMessage(int type, T message, String homeworkId) {
        this.type = type;
        this.message = message;
        this.homeworkId = homeworkId;
    }
}
