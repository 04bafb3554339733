/*
 * A Font plus a fontId string, stored in the afinal sqlite table collect.
 */
package com.bribero.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "collect")
@Data
@EqualsAndHashCode(callSuper = true)
public class Collect extends Font {
	private String fontId;
}
