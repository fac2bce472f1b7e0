package com.torlavex.common.mySdk.entity;

/** The tenant's texts for the privacy dialog; no field is read yet. */
public class TenantTextBean {
}
