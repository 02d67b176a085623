/*
 * Holds an app update notice: flags for whether an update exists, is required, and shows a button,
 * plus a message and a target version number. getVersion rewrites the value 1.6 as 1.06 before
 * returning it.
 */
package com.selmelia.pandasocial.model;

public class DeviceUpdate {
	private boolean update;
	private boolean required;
	private boolean showUpdateButton;
	private String message;
	private Double version;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isShowUpdateButton() {
		return showUpdateButton;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the stored value, so a caller can set and read it in one expression.
	 */
	public Double setVersion(Double version) {
		this.version = version;
		return this.version;
	}

	public Double getVersion() {
		// The rewrite is saved in the field, so after setVersion(1.6) every getVersion call
		// returns 1.06; other values such as 1.5 pass unchanged.
		if(this.version == 1.6){
			this.version = 1.06;
		}
		return this.version;
	}

}
