package com.garlaria.question.question_teacher.white;

/**
 * The kinds of drawing action the whiteboard knows. The value is the paint type passed to
 * DoodleView.setPaintType; 0 is the free-hand pen, which is what RTSActivity selects when a pen
 * colour is chosen.
 */
public enum ActionTypeEnum {
    Path(0);

    private final int value;

    ActionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
