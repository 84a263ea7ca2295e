/*
 * Static helpers that accept and return plain Object but cast it to the framework MediaSession
 * token, queue item and description types. A wrong type throws ClassCastException, except in
 * validateToken, which throws IllegalArgumentException.
 */
package app.launcher;

import android.media.MediaDescription;
import android.media.session.MediaSession;

public class MediaSessionApi
{
  public static Object validateToken(Object object)
  {
    if ((object instanceof android.media.session.MediaSession.Token)) {
      return object;
    }
    throw new IllegalArgumentException("token is not a valid MediaSession.Token object");
  }
  
  public static class QueueItemCompat {
    public static Object createQueueItem(Object object, long queueId) {
      // The object must be a MediaDescription; the queue id is stored unchanged.
      return new MediaSession.QueueItem((MediaDescription)object, queueId);
    }
    
    public static long getQueueItemId(Object object) {
      return ((MediaSession.QueueItem)object).getQueueId();
    }
    
    public static Object getQueueItemDescription(Object object) {
      return ((MediaSession.QueueItem)object).getDescription();
    }
  }
}
