/*
 * Opens the place where the app can be rated; true when something was opened.
 */
package com.iflytek.elpmobile.paper.evaluation;

interface RatingOpener {
    boolean openRating();
}
