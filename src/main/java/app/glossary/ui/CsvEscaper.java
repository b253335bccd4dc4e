package app.glossary.ui;

import java.util.Set;

public abstract class CsvEscaper {

    public static final Set knownCategories = Z3.l_2.O0(new String[]{"ai", "glossary"});

    // Quotes the field (doubling inner quotes) when it holds a comma, quote or line break.
    public static void appendCsvField(StringBuilder sb, String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The first such character is enough to quote the whole field, and the scan stops
            // there.
            if (c == ',' || c == '\"' || c == '\n' || c == '\r') {
                sb.append('\"');
                sb.append(C5.s_2.c0(str, "\"", "\"\""));
                sb.append('\"');
                return;
            }
        }
        // No comma, quote, CR or LF was found, so an empty string also goes in unquoted.
        sb.append(str);
    }
}
