/*
 * Shared AsyncTask base for requests with no parameters or progress, yielding a BaseCodeResponse.
 */
package de.fensario.qcontrol.asynctask;

import android.os.AsyncTask;

import de.fensario.qcontrol.services.BaseCodeResponse;

public abstract class BaseRequestTask extends AsyncTask<Void, Void, BaseCodeResponse> {

}
