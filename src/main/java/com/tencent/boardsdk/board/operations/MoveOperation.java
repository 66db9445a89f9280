/*
 * A MOVE operation that, besides its main shape, holds a list of moved shapes and an optional
 * outer shape.
 */
package com.tencent.boardsdk.board.operations;

import com.tencent.boardsdk.board.shapes.BaseShape;

import java.util.ArrayList;
import java.util.List;

public class MoveOperation extends BaseOperation {
    public MoveOperation(String operator, BaseShape shape) {
        super(OperationType.MOVE, operator, shape);
    }

    /**
     * The list starts empty and the constructor does not fill it; callers add entries through the
     * list returned by getMovedShapes. outerShape stays null until setOuterShape is called.
     */
    List<BaseShape> movedShapes = new ArrayList<>();
    BaseShape outerShape;

    public List<BaseShape> getMovedShapes() {
        return movedShapes;
    }

    public BaseShape getOuterShape() {
        return outerShape;
    }

    public void setOuterShape(BaseShape outerShape) {
        this.outerShape = outerShape;
    }
}
