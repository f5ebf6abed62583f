package nl.talrivel.pdf.line.ender.itext;

import static nl.talrivel.pdf.line.ender.itext.TestPdfs.assertStrokes;
import static nl.talrivel.pdf.line.ender.itext.TestPdfs.fillLineEnds;
import static nl.talrivel.pdf.line.ender.itext.TestPdfs.pdf;

import org.junit.Test;

public class ItextPdfLineEnderTest {

    @Test
    public void strokesEveryLineOfEveryPage() throws Exception {
        final byte[] out = fillLineEnds(new ItextPdfLineEnder(),
                pdf(new String[] {"First line", "Second, longer line"}, new String[] {"Page two"}));

        assertStrokes(out, 1, 0, "First line", 1, "Second, longer line");
        assertStrokes(out, 2, 0, "Page two");
    }

    @Test(expected = IllegalArgumentException.class)
    public void inputThatIsNoPdfIsRejected() {
        fillLineEnds(new ItextPdfLineEnder(), "no pdf".getBytes());
    }
}
