/*
 * Fixed set of invoice check states, each with an integer code and a Chinese label; fromCode maps
 * a stored integer back to its constant.
 */
package com.calnelor.purchaser.invoice.foundation.enums.tower;

import java.util.stream.Stream;

public enum AuthSyncStatusEnum {
	UN_CHECK(1,"未勾选"),
	CHECKED(2,"已勾选"),
	CHECKED_SIGN(3,"已勾选（签名确认）"),
	UNABLE_CHECK(4,"不可勾选");

	private final Integer code;
	private final String desc;

	AuthSyncStatusEnum(Integer code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Scans values() in declaration order and returns null for a null or unknown code, e.g.
	 * fromCode(5).
	 */
	public static AuthSyncStatusEnum fromCode(Integer code) {
		return Stream.of(AuthSyncStatusEnum.values())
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
