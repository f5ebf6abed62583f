/*
 * Stamps a stroked horizontal line after each selected text line of a PDF, running from where the
 * text ends to the page's right side less the document's right margin. fillLineEnds reads the
 * input, and for each page getLines runs NewLineExtractingProcessor over the page content to
 * collect lines. It then asks the line matcher, with 1-based page and line numbers, whether each
 * line gets a stroke. The matcher is reset at the start of each call so state it keeps does not
 * carry over between documents. IO and document errors are rethrown as IllegalArgumentException.
 */
package nl.talrivel.pdf.line.ender.itext;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.pdf.parser.NewLineExtractingProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import nl.talrivel.pdf.line.ender.PdfLineEnder;
import nl.talrivel.pdf.line.ender.itext.line.Line;
import nl.talrivel.pdf.line.ender.itext.line.matcher.AlwaysMatcher;
import nl.talrivel.pdf.line.ender.itext.line.matcher.ILineMatcher;

public class ItextPdfLineEnder implements PdfLineEnder {

    /**
     * Defaults to a matcher that accepts every line, so all lines get a stroke unless
     * setLineMatcher replaces it.
     */
    private ILineMatcher lineMatcher = new AlwaysMatcher();

    @Override
    public void fillLineEnds(final InputStream input, final OutputStream output) {
        try {
            lineMatcher.reset();

            final PdfReader reader = new PdfReader(input);
            final PdfStamper stamper = new PdfStamper(reader, output);

            final int numberOfPages = reader.getNumberOfPages();
            // PdfReader pages are numbered from 1, so the loop runs from 1 to the page count
            // inclusive.
            for (int page = 1; page <= numberOfPages; page++) {
                final List<Line> lines = getLines(reader, page);
                final PdfContentByte content = stamper.getOverContent(page);
                int lineNumber = 0;
                for (Line line : lines) {
                    lineNumber++;
                    if (lineMatcher.match(page, numberOfPages, lineNumber, line)) {
                        final PdfDocument pdfDocument = content.getPdfDocument();
                        final Rectangle pageSize = reader.getPageSizeWithRotation(page);
                        // getRight(margin) returns the right edge minus the margin; for example,
                        // right 595 and margin 36 give 559.
                        final float documentEnd = pageSize.getRight(pdfDocument.rightMargin());
                        // Start and end share the line's Y, so the stroke is horizontal and runs
                        // from the end of the text to the right limit.
                        content.moveTo(line.getLineEnd(), line.getLineHeight());
                        content.lineTo(documentEnd, line.getLineHeight());
                        content.stroke();
                    }
                }
            }
            // Closing the stamper is what writes the stamped PDF to the output stream.
            stamper.close();
        } catch (IOException | DocumentException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }

    }

    private List<Line> getLines(final PdfReader reader, final int page) throws IOException {
        final List<Line> lines = new ArrayList<>();
        final PdfDictionary pageDic = reader.getPageN(page);
        final PdfDictionary resourcesDic = pageDic.getAsDict(PdfName.RESOURCES);
        // The processor adds lines to the list it is given, so the list is filled once
        // processContent returns.
        final NewLineExtractingProcessor processor = new NewLineExtractingProcessor(lines);
        processor.processContent(getContentBytesForPage(reader, page), resourcesDic);
        return lines;
    }

    private byte[] getContentBytesForPage(final PdfReader reader, final int pageNum) throws IOException {
        final RandomAccessFileOrArray safeFile = reader.getSafeFile();
        final byte[] contentBytes = reader.getPageContent(pageNum, safeFile);
        // The handle from getSafeFile is only needed to read this page's content, so it is closed
        // right away.
        safeFile.close();
        return contentBytes;
    }

    public ILineMatcher getLineMatcher() {
        return lineMatcher;
    }

    public void setLineMatcher(final ILineMatcher lineMatcher) {
        this.lineMatcher = lineMatcher;
    }

}
