/*
 * Holds a person's company name and job title as two nullable strings with plain accessors, and
 * can go through Java serialization.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;

/**
 * Where a person works.
 */
public class Company implements Serializable {
    private String companyName;
    private String job;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
