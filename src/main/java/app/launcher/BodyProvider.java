/*
 * Supplies the request body that RemoteRequest.fetch posts as form data.
 */
package app.launcher;

interface BodyProvider
{
    String buildBody();
}
