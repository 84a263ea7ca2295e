/*
 * Abstract item exposing raw bytes and text; isEncrypted is false unless a subclass overrides it.
 */
package app.launcher;

public abstract class EncodedItem {
   public abstract byte[] getBytes();

   public abstract String getText();

   protected boolean isEncrypted() {
      return false;
   }
}
