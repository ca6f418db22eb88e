/*
 * Is a StyleHolder with a selector and an optional media string. Equality compares the selector,
 * the media and every declaration.
 */
package org.renvaren.app.style.css;

import java.util.Iterator;
import java.util.Objects;

public class Rule extends StyleHolder
{
   private String selector;
   private String media;

   /**
    * Media stays null until setMedia is called.
    */
   public Rule(String selector)
   {
      super();
      this.selector = selector;
   }
   public String getSelector() {
      return this.selector;
   }
   public String getMedia() {
      return this.media;
   }
   public void setMedia(String media) {
      this.media = media;
   }
   @Override
   public boolean equals(Object other)
   {
      boolean result = false;
      if ((other instanceof Rule))
      {
         Rule otherRule = (Rule)other;
         // Selector and media must match exactly, case-sensitive. Two null media match. A null
         // selector in the other rule throws.
         result = (otherRule.getSelector().equals(getSelector())) && Objects.equals(otherRule.getMedia(), getMedia());
         if (result)
         {
            // The size check means the loop below only has to look one way.
            result = otherRule.getDeclarations().size() == getDeclarations().size();
         }
         if (result)
         {
            // Names are looked up in the other rule ignoring case, but values must match exactly.
            // For example, color:red equals COLOR:red and does not equal color:Red. A null value
            // in this rule throws.
            for (Iterator localIterator = getDeclarations().iterator(); localIterator.hasNext(); ) {
               Declaration declaration = (Declaration)localIterator.next();
               String key = declaration.getName();
               String value = declaration.getValue();
               String otherValue = otherRule.getDeclarationValue(key);
               result = !value.equals(otherValue) ? false : result;
            }
         }
      }
      return result;
   }
}
