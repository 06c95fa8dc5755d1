/*
 * Empty class that declares no fields or methods of its own.
 */
package com.quavetec.student.phone.entity.common;

public class BaseEntity {
}
