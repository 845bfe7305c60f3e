/*
 * Declares an empty model class with no fields or methods.
 */
package com.ralritix.quizcash.model.report;

public class ReportModel {
}
