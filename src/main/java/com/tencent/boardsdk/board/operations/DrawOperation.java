/*
 * An operation of kind DRAW that carries one shape and adds nothing beyond the fields and ordering
 * of BaseOperation.
 */
package com.tencent.boardsdk.board.operations;

import com.tencent.boardsdk.board.shapes.BaseShape;

/**
 * Data model representing a draw operation on the Canvas
 */
public class DrawOperation extends BaseOperation{
    public DrawOperation(String operator, BaseShape shape) {
        super(OperationType.DRAW, operator, shape);
    }
}
