/*
 * Part of the stand-in for the bank's server (see BankServer): generic details, what the app reads
 * as LineGroupsResponseData. Each group is one detail block or pager tab; each line is drawn by
 * the app's renderer for its lineType (LineType codes).
 */
package bankserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Lines {

    static final int NAME_VALUE = 0;
    static final int AMOUNT = 2;
    static final int DATE = 4;
    static final int DECIMAL_NUMBER = 5;
    static final int NUMBER = 6;
    /** LineDisplayType code: every line is drawn at the small text size (the app reads a size for each line). */
    static final int SMALL = 0;

    static class Group {
        Long id;
        String label;
    }

    static class Line {
        Integer lineType;
        String lineLabel;
        String lineValue;
        BigDecimal lineDecimal;
        String lineCurrency;
        Date lineDate;
        Integer lineNumber;
        Long lineGroupId;
        Integer lineIndex;
        Integer lineDisplayType;
    }

    static class Aggregator {
        Group lineGroup;
        List<Line> lines = new ArrayList<>();
    }

    List<Aggregator> lineGroups = new ArrayList<>();

    Lines group(String label) {
        Aggregator aggregator = new Aggregator();
        aggregator.lineGroup = new Group();
        aggregator.lineGroup.id = (long) lineGroups.size() + 1;
        aggregator.lineGroup.label = label;
        lineGroups.add(aggregator);
        return this;
    }

    Lines text(String label, String value) {
        if (value != null) {
            add(NAME_VALUE, label).lineValue = value;
        }
        return this;
    }

    Lines amount(String label, BigDecimal amount, String currency) {
        if (amount != null) {
            Line line = add(AMOUNT, label);
            line.lineDecimal = amount;
            line.lineCurrency = currency;
        }
        return this;
    }

    Lines date(String label, Date date) {
        if (date != null) {
            add(DATE, label).lineDate = date;
        }
        return this;
    }

    Lines decimal(String label, BigDecimal value) {
        if (value != null) {
            add(DECIMAL_NUMBER, label).lineDecimal = value;
        }
        return this;
    }

    Lines number(String label, int value) {
        add(NUMBER, label).lineNumber = value;
        return this;
    }

    private Line add(int type, String label) {
        Aggregator aggregator = lineGroups.get(lineGroups.size() - 1);
        Line line = new Line();
        line.lineType = type;
        line.lineLabel = label;
        line.lineGroupId = aggregator.lineGroup.id;
        line.lineIndex = aggregator.lines.size();
        line.lineDisplayType = SMALL;
        aggregator.lines.add(line);
        return line;
    }
}
