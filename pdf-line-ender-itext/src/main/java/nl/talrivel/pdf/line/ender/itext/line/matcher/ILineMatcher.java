/*
 * Decides per line whether a stroke is drawn; reset runs before each document.
 */
package nl.talrivel.pdf.line.ender.itext.line.matcher;

import nl.talrivel.pdf.line.ender.itext.line.Line;

public interface ILineMatcher {
    boolean match(final int pageNumber, final int numberOfPages, final int lineNumber, final Line line);

    void reset();
}
