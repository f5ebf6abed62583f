/*
 * Accepts every line on every page and keeps no state, so reset does nothing.
 */
package nl.talrivel.pdf.line.ender.itext.line.matcher;

import nl.talrivel.pdf.line.ender.itext.line.Line;

public class AlwaysMatcher implements ILineMatcher {

    @Override
    public boolean match(final int pageNumber, final int numberOfPages, final int lineNumber,
            final Line line) {
        return true;
    }

    @Override
    public void reset() {
        // do nothing

    }

}
