/*
 * Report request with public id, user, description, type, supano and check-flag fields.
 */
package app.launcher;

public class VideoReportRequest extends BaseRequest {
    public int videopaper_id;
    public String user_id;
    public String report_desc;
    public String report_type;
    public String supano;
    public boolean isCheck;
}
