package nl.talrivel.pdf.line.ender.itext.line.matcher;

import nl.talrivel.pdf.line.ender.itext.line.Line;

public class LegalDocumentMatcher implements ILineMatcher {

    /**
     * Last-page line number where the footer starts; null until found and cleared by reset.
     */
    private Integer startFooter = null;

    @Override
    public boolean match(final int pageNumber, final int numberOfPages, final int lineNumber, final Line line) {
        final String text = line.getText();
        // A blank first line also matches, since allMatch over no chars is true.
        if (lineNumber == 1 && (text != null && text.trim().chars().allMatch(Character::isDigit))) {
            // dont draw a line behind page numbers
            return false;
        }
        if (pageNumber == 1) {
            if (lineNumber == 2 && (text == null || text.trim().length() == 0)) {
                // dont draw behind an empty second line
                return false;
            }
            if (text != null) {
                // dont draw a line behind the document title
                final String lowerCaseText = text.trim().toLowerCase();
                // The title check compares the whole trimmed line, ignoring case.
                if (lowerCaseText.equals("testament") || lowerCaseText.equals("levenstestament")
                        || lowerCaseText.equals("samenlevingsovereenkomst")) {
                    return false;
                }
                // dont draw a line behind the case reference
                if (text.contains("Zaaknummer:")) {
                    return false;
                }

            }
        }
        if (pageNumber == numberOfPages && text != null && text.contains("Volgen handtekeningen.")) {
            // the sentence above the signatures starts the footer
            startFooter = lineNumber;
            return false;
        }
        // Later lines are skipped only because matching runs in line order on that page.
        if (pageNumber == numberOfPages && startFooter != null && lineNumber >= startFooter) {
            // on last page, dont add the lines after text above all signatures
            return false;
        }

        return true;
    }

    @Override
    public void reset() {
        startFooter = null;
    }

}
