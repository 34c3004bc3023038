// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.openbean;

public class BaseResponse<T> {
	private T data;

	public BaseResponse(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
