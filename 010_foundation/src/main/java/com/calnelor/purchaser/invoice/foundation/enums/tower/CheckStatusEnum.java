/*
 * Tracks how a check or uncheck request is progressing, from the default 0 through in-progress
 * states 1-2 to failures 3-4; fromCode turns a stored integer into its constant.
 */
package com.calnelor.purchaser.invoice.foundation.enums.tower;

import java.util.stream.Stream;

/**
 * 	0-默认
 * 	1-勾选中
 * 	2-撤销勾选中
 * 	3-勾选失败
 * 	4-撤销勾选失败
 */
public enum CheckStatusEnum {
	DEFAULT(0,"默认"),
	CHECKING(1,"勾选中"),
	UNCHECKING(2,"撤销勾选中"),
	CHECK_FAILURE(3,"勾选失败"),
	UNCHECK_FAILURE(4,"撤销勾选失败");

	private final Integer code;
	private final String desc;

	CheckStatusEnum(Integer code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Integer.equals compares values, so fromCode(3) gives CHECK_FAILURE, while null or 9 gives
	 * null.
	 */
	public static CheckStatusEnum fromCode(Integer code) {
		return Stream.of(CheckStatusEnum.values())
				.filter(t -> t.code.equals(code))
				.findFirst()
				.orElse(null);
	}

	public Integer getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
