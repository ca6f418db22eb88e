/*
 * Holds Rule objects keyed by selector and fills them from raw declaration text. parseRule finds
 * or creates the rule and sets its media. It then scans the text with a regex and stores each
 * name:value; match on the rule.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleSheet extends ArrayList<Rule> {
    private Pattern pattern;
    public StyleSheet() {
        // Names are lower-case letters and hyphens; values may contain #, -, digits, letters, %,
        // commas and spaces, and must end with ";". Example: "color: red;" gives value " red" with
        // its leading space, and "font-size:1.5em;" is skipped because "." is not allowed.
        pattern = Pattern.compile(
                "((?:[a-z]|-)+):((?:#|-|[0-9]|[a-z]|[A-Z]|%|,| )+);", 0);
    }
    /**
     * Selectors match ignoring case, and the first match wins.
     */
    public Rule findRule(String selector) {
        Iterator localIterator = iterator();
        while (localIterator.hasNext()) {
            Rule rule = (Rule) localIterator.next();
            if (selector.equalsIgnoreCase(rule.getSelector())) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Reuses a rule with the same selector whatever its media, overwriting the media and adding to
     * or updating its declarations.
     */
    public Rule parseRule(String selector, String media, String declarations) {
        Rule rule = getOrCreateRule(selector);
        rule.setMedia(media);
        Matcher matcher = pattern.matcher(declarations);
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = matcher.group(2);
            if ((name == null) || (value == null)) {
                continue;
            }
            rule.setDeclaration(name, value);
        }
        return rule;
    }

    /**
     * Creation appends the new rule to the end of the sheet.
     */
    public Rule getOrCreateRule(String selector) {
        Rule rule = findRule(selector);
        if (rule == null) {
            rule = createRule(selector);
        }
        return rule;
    }
    public Rule createRule(String selector) {
        Rule rule = new Rule(selector);
        add(rule);
        return rule;
    }
}
