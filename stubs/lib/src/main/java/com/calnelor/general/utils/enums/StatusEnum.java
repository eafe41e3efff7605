package com.calnelor.general.utils.enums;

/**
 * Stand-in for the general library's outcome of a collected event.
 */
public enum StatusEnum {
    SUCCESS
}
