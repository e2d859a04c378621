/*
 * Declares an empty package-private class with no fields or methods.
 */
package CustomView;

class Toolbar_View {


}
