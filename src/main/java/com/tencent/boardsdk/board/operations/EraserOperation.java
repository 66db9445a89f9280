/*
 * An ERASE operation that can cover several shapes. The shape passed to the constructor becomes
 * the first list entry, and addShape appends further shapes.
 */
package com.tencent.boardsdk.board.operations;

import com.tencent.boardsdk.board.shapes.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model representing an erase operation on the Canvas
 */
public class EraserOperation extends BaseOperation{
    /**
     * Duplicate shapes are kept, and getEraseShapes returns this live list rather than a copy.
     */
    List<BaseShape> eraseShapes = new ArrayList<>();
    public EraserOperation(String operator, BaseShape shape) {
        super(OperationType.ERASE, operator, shape);
        eraseShapes.add(shape);
    }

    public void addShape(BaseShape shape){
        eraseShapes.add(shape);
    }

    public List<BaseShape> getEraseShapes() {
        return eraseShapes;
    }
}
