/*
 * Keeps two parallel stacks, one of element names and one of text buffers. startElement pushes
 * onto both and endElement pops both, so subclasses see each element's own trimmed text along with
 * its parent's name.
 */
package org.renvaren.app.lib.common.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that hands each element to handleStartTag and, with its collected text, to
 * handleEndTag. In both, parentElement is the name of the enclosing element ("" at the root).
 */
public abstract class BaseXmlHandler extends DefaultHandler
{
    protected String parentElement = "";
    private List<String> elements = new ArrayList<String>();
    private List<StringBuilder> texts = new ArrayList<StringBuilder>();

    protected abstract void handleStartTag(String name, Attributes attrs);

    protected abstract void handleEndTag(String name, String text);

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Uses the qualified name unless the parser left it empty.
        String name = (qName.length() > 0 ? qName : localName);
        // Read before the push, so an element is never reported as its own parent.
        parentElement = (elements.isEmpty() ? "" : elements.get(elements.size() - 1));
        elements.add(name);
        texts.add(new StringBuilder());
        handleStartTag(name, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        int last = elements.size() - 1;
        String name = elements.remove(last);
        // Text goes to the innermost open element, so a parent's text leaves out its children's
        // text.
        String text = texts.remove(last).toString().trim();
        // After the pop, the new top of the stack is the ending element's parent, which matches
        // what handleStartTag saw for it.
        parentElement = (last > 0 ? elements.get(last - 1) : "");
        handleEndTag(name, text);
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Drops any characters reported while no element is open.
        if (!texts.isEmpty())
            texts.get(texts.size() - 1).append(ch, start, length);
    }
}
