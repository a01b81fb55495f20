package com.garlaria.question.question_teacher.v2018;

/**
 * The type of StudentSubscribeActivity's card adapter field: the card pagers it shows the bookings with.
 * The field is declared and never set, so the type carries no members.
 */
public interface CardAdapter {
}
