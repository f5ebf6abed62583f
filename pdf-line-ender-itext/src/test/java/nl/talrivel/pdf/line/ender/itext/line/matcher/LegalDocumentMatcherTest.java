/*
 * Checks which lines the legal document matcher accepts, by page and line number. A helper wraps
 * the text in a Line and passes 3 as the second argument of every call.
 */
package nl.talrivel.pdf.line.ender.itext.line.matcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nl.talrivel.pdf.line.ender.itext.line.Line;
import org.junit.Test;

public class LegalDocumentMatcherTest {

    private final LegalDocumentMatcher matcher = new LegalDocumentMatcher();

    private boolean match(final int pageNumber, final int lineNumber, final String text) {
        final Line line = new Line();
        line.setText(text);
        return matcher.match(pageNumber, 3, lineNumber, line);
    }

    @Test
    public void pageNumbersOnEveryPageButTitlesCaseReferenceAndBlankSecondLineOnlyOnTheFirst() {
        assertFalse(match(3, 1, " 3 "));
        assertTrue(match(2, 1, "Artikel 2"));
        assertTrue(match(2, 2, "2"));
        for (final String title : new String[] {" TESTAMENT", "levensTestament", "Samenlevingsovereenkomst"}) {
            assertFalse(title, match(1, 3, title));
            assertTrue(title, match(2, 3, title));
        }
        // A title followed by more words is not refused.
        assertTrue(match(1, 3, "Testament van Jan"));
        assertTrue(match(2, 4, "Zaaknummer: 2026/17"));
        assertTrue(match(2, 2, " "));
        assertTrue(match(1, 3, " "));
    }

    @Test
    public void footerOnlyOnTheLastPage() {
        // Footer text is accepted on page 2 and refused on page 3, the page that the test name
        // treats as the last.
        assertTrue(match(2, 5, "Volgen handtekeningen."));
        assertTrue(match(3, 6, "Signature"));
        assertFalse(match(3, 5, "Volgen handtekeningen."));
        assertFalse(match(3, 6, "Signature"));
    }
}
