/*
 * Stores, as a Realm object, the extra registration, document and expiry details of one vehicle,
 * keyed by its device id. The constructor that takes a BoltVehicleInfoUpdateResponsePojo copies
 * every value across in one pass. Only dateAdded is reformatted on the way; every other value is
 * kept exactly as the response gave it. The getters and setters then let Realm and callers read or
 * replace single fields. Because deviceId is the primary key, building a second object from a
 * later response with the same id targets the same stored row.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Each instance maps to one Realm table row, and all columns except the key are nullable Strings,
 * so a value the response lacked is simply stored as null.
 */
public class BoltVehicleExtraInfoRealmModel extends RealmObject {

    /**
     * Realm allows only one row per deviceId, so inserting a second object with an id already
     * stored either fails or overwrites, depending on the Realm call used; it never adds a
     * duplicate row.
     */
    @PrimaryKey
    private String  deviceId;
    private String vehicleRegistrationNumber;
    /**
     * Holds only the day part of the response's timestamp, as produced in the constructor.
     */
    private String dateAdded;
    private String vehicleRegCertificateUrl;
    private String vehicleBrand;
    private String vehicleModel;

    /**
     * The expiry dates are kept as the raw strings from the response, not converted like
     * dateAdded, so their format is whatever the server sends.
     */
    private String insuranceExpiryDate;
    private String pollutionExpiryDate;
    private String subscriptionExpiryDate;

    private String insuranceCertificateUrl;
    private String pollutionCertificateUrl;
    /**
     * Filled from the response's car RC copy value, not from vehicleRegCertificateUrl, so the two
     * may differ.
     */
    private String deviceRCUrl;

    private String fitnessExpiryDate;
    private String fitnessCertificateUrl;

    private String nationalPermitExpiryDate;
    private String nationalPermitCertificateUrl;

    private String yearExpiryDate;
    private String yearPermitCertificateUrl;

    private String taxExpiryDate;
    private String taxCertificateUrl;

    /**
     * These two keep underscore names matching the response object's getters that fill them.
     */
    private String chasis_number;
    private String plate_number;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getVehicleRegCertificateUrl() {
        return vehicleRegCertificateUrl;
    }

    public void setVehicleRegCertificateUrl(String vehicleRegCertificateUrl) {
        this.vehicleRegCertificateUrl = vehicleRegCertificateUrl;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getInsuranceExpiryDate() {
        return insuranceExpiryDate;
    }

    public void setInsuranceExpiryDate(String insuranceExpiryDate) {
        this.insuranceExpiryDate = insuranceExpiryDate;
    }

    public String getPollutionExpiryDate() {
        return pollutionExpiryDate;
    }

    public void setPollutionExpiryDate(String pollutionExpiryDate) {
        this.pollutionExpiryDate = pollutionExpiryDate;
    }

    public String getSubscriptionExpiryDate() {
        return subscriptionExpiryDate;
    }

    public void setSubscriptionExpiryDate(String subscriptionExpiryDate) {
        this.subscriptionExpiryDate = subscriptionExpiryDate;
    }

    public String getInsuranceCertificateUrl() {
        return insuranceCertificateUrl;
    }

    public void setInsuranceCertificateUrl(String insuranceCertificateUrl) {
        this.insuranceCertificateUrl = insuranceCertificateUrl;
    }

    public String getPollutionCertificateUrl() {
        return pollutionCertificateUrl;
    }

    public void setPollutionCertificateUrl(String pollutionCertificateUrl) {
        this.pollutionCertificateUrl = pollutionCertificateUrl;
    }

    public String getDeviceRCUrl() {
        return deviceRCUrl;
    }

    public void setDeviceRCUrl(String deviceRCUrl) {
        this.deviceRCUrl = deviceRCUrl;
    }

    public String getFitnessExpiryDate() {
        return fitnessExpiryDate;
    }

    public void setFitnessExpiryDate(String fitnessExpiryDate) {
        this.fitnessExpiryDate = fitnessExpiryDate;
    }

    public String getFitnessCertificateUrl() {
        return fitnessCertificateUrl;
    }

    public void setFitnessCertificateUrl(String fitnessCertificateUrl) {
        this.fitnessCertificateUrl = fitnessCertificateUrl;
    }

    public String getNationalPermitExpiryDate() {
        return nationalPermitExpiryDate;
    }

    public void setNationalPermitExpiryDate(String nationalPermitExpiryDate) {
        this.nationalPermitExpiryDate = nationalPermitExpiryDate;
    }

    public String getNationalPermitCertificateUrl() {
        return nationalPermitCertificateUrl;
    }

    public void setNationalPermitCertificateUrl(String nationalPermitCertificateUrl) {
        this.nationalPermitCertificateUrl = nationalPermitCertificateUrl;
    }

    public String getYearExpiryDate() {
        return yearExpiryDate;
    }

    public void setYearExpiryDate(String yearExpiryDate) {
        this.yearExpiryDate = yearExpiryDate;
    }

    public String getYearPermitCertificateUrl() {
        return yearPermitCertificateUrl;
    }

    public void setYearPermitCertificateUrl(String yearPermitCertificateUrl) {
        this.yearPermitCertificateUrl = yearPermitCertificateUrl;
    }

    public String getTaxExpiryDate() {
        return taxExpiryDate;
    }

    public void setTaxExpiryDate(String taxExpiryDate) {
        this.taxExpiryDate = taxExpiryDate;
    }

    public String getTaxCertificateUrl() {
        return taxCertificateUrl;
    }

    public void setTaxCertificateUrl(String taxCertificateUrl) {
        this.taxCertificateUrl = taxCertificateUrl;
    }

    public String getChasis_number() {
        return chasis_number;
    }

    public void setChasis_number(String chasis_number) {
        this.chasis_number = chasis_number;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    /**
     * Builds a full copy of the response in one pass and replaces nothing selectively. Every field
     * is set, so a field the response lacks becomes null rather than keeping an older value. A
     * null argument throws NullPointerException on the first getter call.
     */
    public BoltVehicleExtraInfoRealmModel(BoltVehicleInfoUpdateResponsePojo boltVehicleInfoUpdateResponsePojo) {

        this.deviceId = boltVehicleInfoUpdateResponsePojo.getId();
        this.vehicleRegistrationNumber = boltVehicleInfoUpdateResponsePojo.getVehicleRegistrationNumber();
        // The timestamp is reparsed from the yyyy-MM-dd HH:mm:ss pattern to yyyy-MM-dd, which
        // drops the time of day. How a value that does not match the input pattern is handled is
        // left to BoltCommonMethods.convertDate.
        this.dateAdded = BoltCommonMethods.convertDate(boltVehicleInfoUpdateResponsePojo.getDateAdded(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        this.vehicleRegCertificateUrl = boltVehicleInfoUpdateResponsePojo.getVehicleRegCertificateUrl();
        this.vehicleBrand = boltVehicleInfoUpdateResponsePojo.getVehicleBrand();
        this.vehicleModel = boltVehicleInfoUpdateResponsePojo.getVehicleModel();


        this.insuranceExpiryDate = boltVehicleInfoUpdateResponsePojo.getInsuranceExpiryDate();
        this.pollutionExpiryDate = boltVehicleInfoUpdateResponsePojo.getPollutionExpiryDate();
        this.subscriptionExpiryDate = boltVehicleInfoUpdateResponsePojo.getSubscriptionExpiryDate();

        // The three URL fields here come from getters with different names: insurance upload,
        // pollution certificate upload and car RC copy.
        this.insuranceCertificateUrl = boltVehicleInfoUpdateResponsePojo.getInsuranceUpload();
        this.pollutionCertificateUrl = boltVehicleInfoUpdateResponsePojo.getPollutionCertificateUpload();
        this.deviceRCUrl = boltVehicleInfoUpdateResponsePojo.getCarRcCopy();

        this.fitnessExpiryDate = boltVehicleInfoUpdateResponsePojo.getFitnessExpiryDate();
        this.fitnessCertificateUrl = boltVehicleInfoUpdateResponsePojo.getFitnessCertificateUrl();

        this.nationalPermitExpiryDate = boltVehicleInfoUpdateResponsePojo.getNationalPermitExpiryDate();
        this.nationalPermitCertificateUrl = boltVehicleInfoUpdateResponsePojo.getNationalPermitCertificateUrl();

        this.yearExpiryDate = boltVehicleInfoUpdateResponsePojo.getYearExpiryDate();
        this.yearPermitCertificateUrl = boltVehicleInfoUpdateResponsePojo.getYearPermitCertificateUrl();

        this.taxExpiryDate = boltVehicleInfoUpdateResponsePojo.getTaxExpiryDate();
        this.taxCertificateUrl = boltVehicleInfoUpdateResponsePojo.getTaxCertificateUrl();

        this.chasis_number = boltVehicleInfoUpdateResponsePojo.getChasis_number();
        this.plate_number = boltVehicleInfoUpdateResponsePojo.getPlate_number();

    }

    /**
     * Realm needs this public no-argument constructor to create instances itself when it reads
     * rows back.
     */
    public BoltVehicleExtraInfoRealmModel() {
    }
}
