package com.cytedor.trade;

import android.os.Bundle;

public interface ICallback {
	public void onResult(boolean result, Bundle data, Throwable throwable);
}
