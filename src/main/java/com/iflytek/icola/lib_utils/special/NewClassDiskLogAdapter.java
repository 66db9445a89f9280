/*
 * A Logger LogAdapter that hands every message to a FormatStrategy (a CSV strategy unless one is
 * supplied) but reports itself loggable only while a flag is on. Callers switch the flag on before
 * a one-off write and back off afterwards.
 */
package com.iflytek.icola.lib_utils.special;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

/**
 * 专用的一次性日志 Disklog 打印
 */

public class NewClassDiskLogAdapter implements LogAdapter {

  private final FormatStrategy formatStrategy;
  /**
   * Starts false, so isLoggable rejects everything until setLogIsAble(true) is called.
   */
  private boolean logIsAble = false;

  public NewClassDiskLogAdapter() {
    formatStrategy = CsvFormatStrategy.newBuilder().build();
  }

  public NewClassDiskLogAdapter(FormatStrategy formatStrategy) {
    this.formatStrategy = formatStrategy;
  }


  @Override
  public boolean isLoggable(int priority, String tag) {
    return logIsAble;
  }

  @Override
  public void log(int priority, String tag, String message) {
    formatStrategy.log(priority, tag, message);
  }

  public boolean isLogIsAble() {
    return logIsAble;
  }

  /**
   * 打印前必须设置此值为true，打印一次后,还原成false即可，恢复原来面貌
   */
  public void setLogIsAble(boolean logIsAble) {
    this.logIsAble = logIsAble;
  }
}
