// Stand-in for AMap search SDK (its servers are not reachable here): search exception (the stand-in reports failures as rCode instead).
package com.amap.api.services.core;

/**
 * Carries no error code or message here, unlike AMap's AMapException.
 */
public class AMapException extends Exception {
}
