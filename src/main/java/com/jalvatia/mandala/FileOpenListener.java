/*
 * Declares a single callback that receives the name of a file to open.
 */
package com.jalvatia.mandala;

public interface FileOpenListener
{
  public void openFile(String fileName);
}
