/*
 * Error record that ErrorTask stores with the fields exactly as the caller set them.
 */
package com.iflytek.idata.entity;

/**
 * 错误记录
 */
public class ErrorEntity {
	public String sid;
	public long startTp;
	public String errorType;
	public String msg;
	public String appver;
	public long ramSize;
	public long romSize;
	public long index;
}
