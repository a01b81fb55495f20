// Stand-in for the jameson card-scale helper: the app only declares a field of this type and never uses it.
package com.view.jameson.library;

public class CardScaleHelper {
}
