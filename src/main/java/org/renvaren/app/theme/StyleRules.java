/*
 * Holds the default style rules as rows of selector, display label and declaration text, and hands
 * each row to the config's style parser. Declarations refer to colors by the keys that ColorThemes
 * writes as color blocks, such as TextColor and BackgroundColor, and to fonts by the names font1
 * and font2. Selectors starting with "ui." are the ones UiStyles.isUiStyle recognises. The other
 * rows use CSS selector forms for the displayed text: span rules for character styles and div
 * rules for block styles. applyStyles parses the rows in table order.
 */
package org.renvaren.app.theme;

import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.style.css.Rule;

/**
 * Each color key named in these declarations, such as VerseBlock1Color in div.block1, is a row key
 * in all three ColorThemes color tables, so a new key here also needs a row in each of those
 * tables. The poetry rules build a hanging indent from padding and a negative text-indent. For
 * div.q, 20% padding less 15% indent starts the first line at 5%, while wrapped lines start at
 * 20%; q2, q3 and q4 start their first lines at 12%, 15% and 18%.
 */
public class StyleRules
{
    /**
     * Each row is a selector, a label and the declarations, read by position in applyStyles.
     * Labels can be empty, and span.glossary also has empty declarations. Under CSS, "div.q +
     * div.q" matches a poetry line directly after another one and sets its top padding to 0, so
     * only the first line of a run keeps div.q's 12px gap; the li and lang2 pairs work the same
     * way. body.single is more specific than body, so its margin-bottom of 50px overrides body's
     * 10px.
     */
    private static final String[][] styleRules = new String[][] {
        new String[] { 
            "ui.background",
            "Main Background Color",
            "background-color:BackgroundColor;" },

        new String[] {
            "ui.bar.action",
            "Action Bar",
            "color-top:ActionBarTopColor; color-bottom:ActionBarBottomColor;" },
            
        new String[] {
            "ui.bar.audio",
            "Audio Bar",
            "color-top:AudioBarTopColor; color-bottom:AudioBarBottomColor;" },
            
        new String[] {
            "ui.menu",
            "Menu",
            "font-family:font1;" },

        new String[] {
            "ui.selector.book",
            "Book Selector",
            "font-family:font1; font-size:20sp; font-weight:bold; color:white; " },

        new String[] {
            "ui.selector.chapter",
            "Chapter Selector",
            "font-family:font1; font-size:20sp; font-weight:bold; color:white; " },

        new String[] {
            "ui.text.book",
            "Book List",
            "font-family:font1; font-size:23sp; color:BookButtonTextColor; background-color:BookListDefaultColor;" },

        new String[] {
            "ui.button.book",
            "Book Button",
            "font-family:font1; font-size:16sp; font-weight:normal; color:BookButtonTextColor; background-color:BookButtonDefaultColor;" },

        new String[] {
            "ui.text.book-group-title",
            "Book Group Title",
            "font-family:font1; font-size:16sp; font-weight:bold; color:BookButtonTextColor;" },

        new String[] {
            "ui.button.chapter-number",
            "Chapter Button",
            "font-family:font1; font-size:18sp; font-weight:normal; color:ChapterButtonTextColor; background-color:ChapterButtonColor; " },

        new String[] {
            "ui.button.chapter-intro",
            "Chapter Intro Button",
            "font-family:font1; font-size:16sp; font-weight:normal; color:ChapterButtonTextColor; background-color:ChapterButtonIntroColor;" },
                
        new String[] {
            "ui.search.entry-text",
            "Search Entry Text",
            "font-family:font1; font-size:22sp; color:SearchTextColor;" },
            
        new String[] {
            "ui.search.button",
            "Search Button",
            "font-family:font1; font-size:22sp; color:SearchButtonTextColor; background-color:SearchButtonColor; " },
            
        new String[] {
            "ui.search.buttons",
            "Search Input Buttons",
            "font-family:font1; font-size:22sp; font-weight:bold; color:SearchButtonTextColor; background-color:SearchButtonColor; " },
            
        new String[] {
            "ui.search.results-reference",
            "Search Results Reference",
            "font-family:font1; font-size:20sp; font-weight:bold; color:TitlesColor; " },
            
        new String[] {
            "ui.search.results-context",
            "Search Results Context",
            "font-family:font1; font-size:19sp; color:TextColor;" },
            
        // settings applied to the entire body
        new String[] {
            "body",
            "Body",
            "font-family:font1; direction:ltr; font-size:20px; font-weight:normal; font-style:normal; color:TextColor; margin-top:16px; margin-bottom:10px;" },
        
        // For verse display with only one language on the page.
        new String[] { 
            "body.single", 
            "Body (single language)", 
            "margin-left:5%; margin-right:5%; margin-bottom:50px;" },

        // For verse display with multiple languages on the page.
        new String[] { 
            "body.multiple", 
            "Body (multiple language)", 
            "margin-left:0; margin-right:0; margin-bottom:50px;" },
        
        new String[] {
            "body.footnote",
            "Footnote Popup",
            "margin-left:4%; margin-right:4%; background-color:FootnoteBackgroundColor;" },
            
        new String[] {
                "body.crossref",
                "Cross Ref Popup",
                "margin-left:4%; margin-right:4%; background-color:FootnoteBackgroundColor;" },
                
        new String[] {
                "body.glossary",
                "Glossary Popup",
                "margin-left:4%; margin-right:4%; background-color:FootnoteBackgroundColor;" },
                
        new String[] {
                "body.about",
                "About Box",
                "margin-left:4%; margin-right:4%; color:TextColor; background-color:BackgroundColor;" },
                
        new String[] {
                "a:link",
                "Link",
                "color:LinkColor; font-style:inherit; text-decoration:underline;" },

        new String[] {
            "highlighting",
            "Audio Highlighting",
            "background-color:TextHighlightColor;" },

        // character styles
        
        new String[] { "span.c", "Chapter Number", "color:TitlesColor; font-size:140%; font-weight:bold;" },
        new String[] { "span.v", "Verse Number", "color:VerseNumberColor; font-size:80%;" },
        new String[] { "span.s", "Section Heading", "color:TitlesColor; font-weight:bold; font-size:110%;" },
        new String[] { "span.s2", "Section Heading 2", "color:TitlesColor; font-weight:bold; font-size:100%;" },
        new String[] { "span.ms", "Major Section", "color:TitlesColor; font-weight:bold; font-size:120%;" },
        new String[] { "span.ms2", "Major Section 2", "color:TitlesColor; font-weight:bold; font-size:110%;" },
        new String[] { "span.r", "Parallel Passage Reference", "font-style:italic; font-size:90%;" },
        new String[] { "span.sr", "Section Reference Range", "font-style:italic; font-size:90%;" },
        new String[] { "span.mr", "Major Section Reference", "font-style:italic;" },
        new String[] { "span.d", "Descriptive Title", "font-style:italic;" },
        new String[] { "span.sp", "Speaker Identification", "font-style:italic;" },
        new String[] { "span.mt", "Major Title", "color:TitlesColor; font-weight:bold; font-size:150%;" },
        new String[] { "span.mt2", "Major Title 2", "color:TitlesColor; font-weight:bold; font-size:110%;" },
        new String[] { "span.mt3", "Major Title 3", "color:TitlesColor; font-weight:bold; font-size:100%;" },
        new String[] { "span.qa", "Acrostic Heading", "font-style:italic;" },
        new String[] { "span.qs", "Selah", "font-style:italic;" },
        new String[] { "span.add", "Translator's Addition", "font-style:italic;" },
        new String[] { "span.bk", "Quoted Book Title", "font-style:italic;" },
        new String[] { "span.lit", "Liturgical Note", "font-weight:bold;" },
        new String[] { "span.nd", "Name of God", "font-variant:small-caps;" },
        new String[] { "span.pn", "Proper Name", "font-style:italic;" },
        new String[] { "span.qt", "Quoted Text", "font-style:italic;" },
        new String[] { "span.sig", "Signature", "font-style:italic;" },
        new String[] { "span.tl", "Transliterated", "font-style:italic;" },
        new String[] { "span.k", "Keyword", "font-weight:bold;" },
        new String[] { "span.wj", "Words of Jesus", "color:red;" },
        new String[] { "span.em", "Emphasis", "font-style:italic;" },
        new String[] { "span.bd", "Bold", "font-weight:bold;" },
        new String[] { "span.it", "Italic", "font-style:italic;" },
        new String[] { "span.bdit", "Bold Italic", "font-weight:bold; font-style:italic;" },
        new String[] { "span.sc", "Small Caps", "font-variant:small-caps;" },
        new String[] { "span.no", "Normal Text", "font-style:normal; font-weight:normal; font-variant:normal;" },
        new String[] { "span.fr", "Footnote Reference", "font-weight:bold;" },
        new String[] { "span.fk", "Footnote Keyword", "font-weight:bold;" },
        new String[] { "span.fq", "Footnote Translation Quotation", "font-style:italic;" },
        new String[] { "span.fqa", "Footnote Alternative Translation", "font-style:italic;" },
        new String[] { "span.xo", "Cross Reference Origin", "font-weight:bold;" },
        new String[] { "span.xk", "Cross Reference Keyword", "font-weight:bold;" },
        
        new String[] { "span.glossary", "", "" },
        new String[] { "span.footnote", "", "color:navy;" },
        
        // block styles
        
        new String[] { "div.s", "Section Heading", "text-align:center; padding-top:30px; padding-bottom:2px;" },
        new String[] { "div.s2", "Section Heading 2", "text-align:center; padding-top:20px; padding-bottom:2px;" },
        new String[] { "div.ms", "Major Section", "text-align:center; padding-top:30px; padding-bottom:8px;" },
        new String[] { "div.r", "Parallel Passage Reference", "text-align:center; padding-bottom:2px;" },
        new String[] { "div.sr", "Section Reference Range", "text-align:center; padding-bottom:2px;" },
        new String[] { "div.mr", "Major Section Reference", "text-align:center;" },
        new String[] { "div.d", "Descriptive Title", "text-align:center;" },
        new String[] { "div.sp", "Speaker Identification", "padding-top:6px;" },
        new String[] { "div.lit", "Liturgical Note", "text-align:right;" },
        new String[] { "div.mt", "Major Title", "text-align:center;" },
        new String[] { "div.mt2", "Major Title 2", "text-align:center;" },
        new String[] { "div.mt3", "Major Title 3", "text-align:center;" },
    
        new String[] { "div.p", "Normal Paragraph", "padding-top:12px; text-indent:3%;" },
        new String[] { "div.m", "Flush Margin Paragraph", "padding-top:12px; text-indent:0;" },
        new String[] { "div.q", "Poetry Line", "padding-left:20%; padding-top:12px; padding-right:2%; text-indent:-15%;" },
        new String[] { "div.q + div.q", "", "padding-top:0;" }, 
        new String[] { "div.q2 + div.q", "", "padding-top:0;" },
        new String[] { "div.b + div.q", "", "padding-top:0;" },
        new String[] { "div.q2", "Poetry Line 2", "padding-left:20%; padding-right:2%; text-indent:-8%;" },
        new String[] { "div.q3", "Poetry Line 3", "padding-left:20%; padding-right:2%; text-indent:-5%;" },
        new String[] { "div.q4", "Poetry Line 4", "padding-left:20%; padding-right:2%; text-indent:-2%;" },
        new String[] { "div.qc", "Poetry Line Centred", "text-align:center;" },
        new String[] { "div.qr", "Poetry Line Right", "text-align:right;" },
        new String[] { "div.qa", "Acrostic Heading", "text-align:center;" },
        new String[] { "div.li", "List Item", "padding-top:8px; padding-left:5%;" },
        new String[] { "div.li + div.li", "", "padding-top:0;" },
        new String[] { "div.li2", "List Item 2", "padding-left:8%;" },
        new String[] { "div.li3", "List Item 3", "padding-left:12%;" },
        new String[] { "div.b", "Blank Line", "padding-top:0px; line-height:60%;" },
        
        new String[] { "div.block1", "Verse Block 1", "background-color:VerseBlock1Color; padding-top:8px; padding-bottom:8px; padding-left:4%; padding-right:4%;" },
        new String[] { "div.block2", "Verse Block 2", "background-color:VerseBlock2Color; padding-top:8px; padding-bottom:8px; padding-left:4%; padding-right:4%;" },

        new String[] { "span.is", "Intro Section Heading", "color:TitlesColor; font-weight:bold; font-size:110%;" },
        new String[] { "span.imt", "Intro Major Title", "color:TitlesColor; font-weight:bold; font-size:130%;" },
        new String[] { "span.iot", "Intro Outline Title", "color:TitlesColor; font-weight:bold;" },
        new String[] { "span.ior", "Intro Outline Reference", "font-style:italic;" },
        new String[] { "div.imt", "Intro Major Title", "text-align:center;" },
        new String[] { "div.imt2", "Intro Major Title 2", "text-align:center;" },
        new String[] { "div.iot", "Intro Outline Title", "text-align:left;" },
        new String[] { "div.io", "Intro Outline Entry", "padding-left:4%;" },
        new String[] { "div.io2", "Intro Outline Entry 2", "padding-left:6%;" },
        new String[] { "div.io3", "Intro Outline Entry 3", "padding-left:8%;" },
        new String[] { "div.is", "Intro Section Heading", "text-align:center; padding-top:30px; padding-bottom:2px;" },
        new String[] { "div.is2", "Intro Section Heading 2", "text-align:center; padding-top:20px; padding-bottom:2px;" },
        new String[] { "div.ip", "Intro Paragraph", "padding-top:12px; text-indent:3%;" },
        new String[] { "div.im", "Intro Flush Margin", "padding-top:12px; text-indent:0;" },
        new String[] { "div.ili", "Intro List Item", "padding-top:8px; padding-left:5%;" },
        new String[] { "div.iq", "Intro Poetic Line", "padding-left:5%; padding-top:12px; padding-right:2%;" },
        
        new String[] { "div.lang2", "", "direction:ltr; padding-top:12px; " },
        new String[] { "div.lang2 + div.lang2", "", "padding-top:0; " },
        new String[] { "span.lang2", "", "font-family:font2; font-size:14px; line-height:1em; " },
    };
    /**
     * Sends the rows to the config's style collection one at a time, in table order. Nothing is
     * returned; its only effects on p come through the parseRule calls and the setDebug call on
     * each result.
     */
    public static void applyStyles(AppConfig p)
    {
        // Rows with empty labels or declarations go through the same call as the rest.
        for (int i = 0; i < styleRules.length; i++)
        {
            // Index 0 is the selector, index 1 the label and index 2 the declaration text; every
            // row in the table holds exactly these three strings.
            Rule rule = p.getStyles().parseRule(styleRules[i][0], styleRules[i][1], styleRules[i][2]);
            // setDebug(true) is called on every rule that parseRule returns, so each default rule
            // carries that setting.
            rule.setDebug(true);
        }
    }
}
