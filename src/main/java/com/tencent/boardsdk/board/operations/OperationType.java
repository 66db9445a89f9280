/*
 * Three operation kinds, with ordinals in the order DRAW, ERASE, MOVE.
 */
package com.tencent.boardsdk.board.operations;

/**
 * 操作类型：绘制、擦除、移动
 */
public enum OperationType {
    DRAW,
    ERASE,
    MOVE
}
