/*
 * Runs the line ender end to end on PDFs built by TestPdfs and compares each page's moveto and
 * lineto coordinates with the strokes expected for the listed lines, both with the default ender
 * and with the legal document matcher.
 */
package nl.talrivel.pdf.line.ender.itext;

import static nl.talrivel.pdf.line.ender.itext.TestPdfs.assertStrokes;
import static nl.talrivel.pdf.line.ender.itext.TestPdfs.fillLineEnds;
import static nl.talrivel.pdf.line.ender.itext.TestPdfs.pdf;

import com.lowagie.text.PageSize;

import nl.talrivel.pdf.line.ender.itext.line.matcher.LegalDocumentMatcher;
import org.junit.Test;

public class ItextPdfLineEnderTest {

    @Test
    public void strokesEveryLineOfEveryPage() throws Exception {
        final byte[] out = fillLineEnds(new ItextPdfLineEnder(),
                pdf(new String[] {"First line", "Second, longer line"}, new String[] {"Page two"}));

        // Each stroked line is given as its index and text; a stroke runs from where the text ends
        // to 36 points short of the right edge.
        assertStrokes(out, 1, 0, "First line", 1, "Second, longer line");
        assertStrokes(out, 2, 0, "Page two");

        // Rotating A3 to landscape moves the right edge, so the stroke end must follow the rotated
        // width.
        final byte[] landscape = fillLineEnds(new ItextPdfLineEnder(), pdf(PageSize.A3.rotate(), new String[] {"Wide"}));
        assertStrokes(landscape, 1, 0, "Wide");
    }

    @Test
    public void legalDocumentStrokesOnlyItsBodyLinesAndTheNextDocumentStartsAfresh() throws Exception {
        final ItextPdfLineEnder ender = new ItextPdfLineEnder();
        ender.setLineMatcher(new LegalDocumentMatcher());

        final byte[] out = fillLineEnds(ender, pdf(new String[] {"1", " ", "Testament", "Zaaknummer: 2026/17", "Body"},
                new String[] {"2", "More body", "Volgen handtekeningen.", "Signature"}));
        assertStrokes(out, 1, 4, "Body");
        assertStrokes(out, 2, 1, "More body");

        // With the same ender reused on a second PDF, the page numbers are skipped but Next, Body
        // and Last all get strokes.
        final byte[] next = fillLineEnds(ender, pdf(new String[] {"1", "Next"}, new String[] {"2", "Body", "Last"}));
        assertStrokes(next, 1, 1, "Next");
        assertStrokes(next, 2, 1, "Body", 2, "Last");
    }

    @Test(expected = IllegalArgumentException.class)
    public void inputThatIsNoPdfIsRejected() {
        fillLineEnds(new ItextPdfLineEnder(), "no pdf".getBytes());
    }
}
