/*
 * Stores one ErrorEntity in the collector cache when run, leaving every field, sid included, as
 * the caller set it.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.entity.ErrorEntity;

/**
 * 记录一条错误
 */
public class ErrorTask implements Runnable {
	private final Context context;
	private final ErrorEntity entity;

	public ErrorTask(Context context, ErrorEntity entity) {
		this.context = context;
		this.entity = entity;
	}

	@Override
	public void run() {
		CollectorCache.addError(context, entity);
	}
}
