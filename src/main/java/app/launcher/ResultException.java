/*
 * Unchecked exception that only passes a detail message to RuntimeException.
 */
package app.launcher;

public class ResultException extends RuntimeException{
  public ResultException(String detailMessage) {
    super(detailMessage);
  }
}
