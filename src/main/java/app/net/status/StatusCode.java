/*
 * Three int constants, STATE_ONE to STATE_THREE, valued 0, 1 and 2.
 */
package app.net.status;

/**
 * 项目中的状态码
 */
public interface StatusCode {

    int STATE_ONE = 0;

    int STATE_TWO = 1;

    int STATE_THREE = 2;

}
