package app.launcher;

/**
 * Items of one radar request, filled by the request that is given it.
 */
public class RadarProfile extends RadarBase {
}
