// Stand-in for the vivo union game SDK (com.vivo.unionsdk.open): plain local behaviour, no network.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
	String productName;
	String productDes;
	String productPrice;
	String vivoSignature;
	String appId;
	String transNo;
	String uid;

	@Override
	public String toString() {
		return "VivoPayInfo{productName=" + productName + ", productPrice=" + productPrice + ", appId=" + appId
				+ ", transNo=" + transNo + ", uid=" + uid + "}";
	}

	public static class Builder {
		private final VivoPayInfo info = new VivoPayInfo();

		public Builder setProductName(String v) {
			info.productName = v;
			return this;
		}

		public Builder setProductDes(String v) {
			info.productDes = v;
			return this;
		}

		public Builder setProductPrice(String v) {
			info.productPrice = v;
			return this;
		}

		public Builder setVivoSignature(String v) {
			info.vivoSignature = v;
			return this;
		}

		public Builder setAppId(String v) {
			info.appId = v;
			return this;
		}

		public Builder setTransNo(String v) {
			info.transNo = v;
			return this;
		}

		public Builder setUid(String v) {
			info.uid = v;
			return this;
		}

		public VivoPayInfo build() {
			return info;
		}
	}
}
