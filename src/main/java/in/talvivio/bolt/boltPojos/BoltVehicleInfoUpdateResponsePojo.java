/*
 * Carries a vehicle's details and document records between JSON and the app: Gson fills or writes
 * the annotated fields by their snake_case or camelCase keys, and the second constructor builds an
 * instance from a BoltVehicleExtraInfoRealmModel. Every value is kept as a String, including dates
 * and numbers, so nothing here parses or checks a format. Fields that the constructor does not
 * assign stay null, and Gson leaves them out of its output unless it is set to serialize nulls.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.BoltVehicleExtraInfoRealmModel;

public class BoltVehicleInfoUpdateResponsePojo {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * name, uniqueId and phone can only arrive from JSON or from setters, since neither
     * constructor assigns them.
     */
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("uniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * Like every date in this class, date_added is held as text exactly as it was received or
     * copied, so comparing or sorting these dates needs parsing first.
     */
    @Expose
    @SerializedName("date_added")
    private String dateAdded;

    @Expose
    @SerializedName("registration_certificate_url")
    private String vehicleRegCertificateUrl;
    @Expose
    @SerializedName("vehicle_brand")
    private String vehicleBrand;
    @Expose
    @SerializedName("vehicle_model")
    private String vehicleModel;
    @Expose
    @SerializedName("vehicle_registration_number")
    private String vehicleRegistrationNumber;
    @Expose
    @SerializedName("insurance_expiry_date")
    private String insuranceExpiryDate;
    @Expose
    @SerializedName("pollution_expiry_date")
    private String pollutionExpiryDate;
    /**
     * Like name and phone, lastServiceDate and nextServiceDate are left null by the realm-model
     * constructor.
     */
    @Expose
    @SerializedName("last_service_date")
    private String lastServiceDate;
    @Expose
    @SerializedName("next_service_date")
    private String nextServiceDate;
    /**
     * car_rc_copy is filled from the realm model's getDeviceRCUrl(). That is a different getter
     * from the one behind vehicleRegCertificateUrl, so the two keys can carry different values.
     */
    @Expose
    @SerializedName("car_rc_copy")
    private String carRcCopy;
    /**
     * vehicleType, the three cng fields and hbtTestDate have no source in the realm model either,
     * so an instance built from it writes none of them unless Gson serializes nulls.
     */
    @Expose
    @SerializedName("vehicle_type")
    private String vehicleType;
    @Expose
    @SerializedName("cng_fitted_by")
    private String cngFittedBy;
    @Expose
    @SerializedName("cng_leak_expiry")
    private String cngLeakExpiry;
    @Expose
    @SerializedName("cng_certificate_upload")
    private String cngCertificateUpload;

    @Expose
    @SerializedName("hbt_test_date")
    private String hbtTestDate;

    @Expose
    @SerializedName("subscription_expiry_date")
    private String subscriptionExpiryDate;

    /**
     * These field names keep the key's wording "upload", while the realm model's getters say
     * CertificateUrl: insuranceUpload takes getInsuranceCertificateUrl(), and
     * pollutionCertificateUpload takes getPollutionCertificateUrl().
     */
    @Expose
    @SerializedName("insurance_upload")
    private String insuranceUpload;
    @Expose
    @SerializedName("pollution_certificate_upload")
    private String pollutionCertificateUpload;

    @Expose
    @SerializedName("fitness_expiry_date")
    private String fitnessExpiryDate;

    /**
     * fitness_upload_url is read into fitnessCertificateUrl; the field name follows the realm
     * getter rather than the key.
     */
    @Expose
    @SerializedName("fitness_upload_url")
    private String fitnessCertificateUrl;

    @Expose
    @SerializedName("national_permit_expiry")
    private String nationalPermitExpiryDate;

    @Expose
    @SerializedName("national_permit_upload")
    private String nationalPermitCertificateUrl;

    /**
     * The field names drop the five_year part of their keys: yearExpiryDate holds
     * five_year_permit_expiry, and yearPermitCertificateUrl holds five_year_permit_upload. They
     * are filled from getYearExpiryDate() and getYearPermitCertificateUrl().
     */
    @Expose
    @SerializedName("five_year_permit_expiry")
    private String yearExpiryDate;

    @Expose
    @SerializedName("five_year_permit_upload")
    private String yearPermitCertificateUrl;

    @Expose
    @SerializedName("token_tax_expiry")
    private String taxExpiryDate;

    @Expose
    @SerializedName("token_tax_upload")
    private String taxCertificateUrl;

    /**
     * chasis_number and plate_number use the JSON key as the Java name. Their accessors carry the
     * same underscores, as do the realm model getters they are filled from.
     */
    @Expose
    @SerializedName("chasis_number")
    private String chasis_number;

    @Expose
    @SerializedName("plate_number")
    private String plate_number;

    /**
     * Gson can build instances through this no-argument constructor, which leaves every field null
     * until JSON or setters fill it.
     */
    public BoltVehicleInfoUpdateResponsePojo(){}
    /**
     * Reads the model's values field by field; a null argument throws at the first getter call.
     * Each String reference is assigned as it is, so the pojo keeps the values from construction
     * time, and later changes to the model do not reach it.
     */
    public BoltVehicleInfoUpdateResponsePojo(BoltVehicleExtraInfoRealmModel boltVehicleExtraInfoRealmModel){

        // The JSON id key therefore carries the model's device id.
        this.id = boltVehicleExtraInfoRealmModel.getDeviceId();
        this.vehicleRegistrationNumber = boltVehicleExtraInfoRealmModel.getVehicleRegistrationNumber();
        this.dateAdded = boltVehicleExtraInfoRealmModel.getDateAdded();

        this.vehicleRegCertificateUrl = boltVehicleExtraInfoRealmModel.getVehicleRegCertificateUrl();
        this.vehicleBrand = boltVehicleExtraInfoRealmModel.getVehicleBrand();
        this.vehicleModel = boltVehicleExtraInfoRealmModel.getVehicleModel();
        this.insuranceExpiryDate = boltVehicleExtraInfoRealmModel.getInsuranceExpiryDate();
        this.pollutionExpiryDate = boltVehicleExtraInfoRealmModel.getPollutionExpiryDate();

        this.subscriptionExpiryDate = boltVehicleExtraInfoRealmModel.getSubscriptionExpiryDate();
        this.insuranceUpload = boltVehicleExtraInfoRealmModel.getInsuranceCertificateUrl();
        this.pollutionCertificateUpload = boltVehicleExtraInfoRealmModel.getPollutionCertificateUrl();
        this.carRcCopy = boltVehicleExtraInfoRealmModel.getDeviceRCUrl();

        this.fitnessExpiryDate = boltVehicleExtraInfoRealmModel.getFitnessExpiryDate();
        this.fitnessCertificateUrl = boltVehicleExtraInfoRealmModel.getFitnessCertificateUrl();
        this.nationalPermitExpiryDate = boltVehicleExtraInfoRealmModel.getNationalPermitExpiryDate();
        this.nationalPermitCertificateUrl = boltVehicleExtraInfoRealmModel.getNationalPermitCertificateUrl();

        this.yearExpiryDate = boltVehicleExtraInfoRealmModel.getYearExpiryDate();
        this.yearPermitCertificateUrl = boltVehicleExtraInfoRealmModel.getYearPermitCertificateUrl();
        this.taxExpiryDate = boltVehicleExtraInfoRealmModel.getTaxExpiryDate();
        this.taxCertificateUrl = boltVehicleExtraInfoRealmModel.getTaxCertificateUrl();

        this.chasis_number = boltVehicleExtraInfoRealmModel.getChasis_number();
        this.plate_number = boltVehicleExtraInfoRealmModel.getPlate_number();
    }

    /**
     * Getters and setters are plain field access with no null or format checks. Gson does not call
     * them; it reads and writes the fields directly.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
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

    public String getVehicleRegCertificateUrl() {
        return vehicleRegCertificateUrl;
    }

    public void setVehicleRegCertificateUrl(String vehicleRegCertificateUrl) {
        this.vehicleRegCertificateUrl = vehicleRegCertificateUrl;
    }

    public String getSubscriptionExpiryDate() {
        return subscriptionExpiryDate;
    }

    public void setSubscriptionExpiryDate(String subscriptionExpiryDate) {
        this.subscriptionExpiryDate = subscriptionExpiryDate;
    }

    public String getInsuranceUpload() {
        return insuranceUpload;
    }

    public void setInsuranceUpload(String insuranceUpload) {
        this.insuranceUpload = insuranceUpload;
    }

    public String getPollutionCertificateUpload() {
        return pollutionCertificateUpload;
    }

    public void setPollutionCertificateUpload(String pollutionCertificateUpload) {
        this.pollutionCertificateUpload = pollutionCertificateUpload;
    }

    public String getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(String lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public String getNextServiceDate() {
        return nextServiceDate;
    }

    public void setNextServiceDate(String nextServiceDate) {
        this.nextServiceDate = nextServiceDate;
    }

    public String getCarRcCopy() {
        return carRcCopy;
    }

    public void setCarRcCopy(String carRcCopy) {
        this.carRcCopy = carRcCopy;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getCngFittedBy() {
        return cngFittedBy;
    }

    public void setCngFittedBy(String cngFittedBy) {
        this.cngFittedBy = cngFittedBy;
    }

    public String getCngLeakExpiry() {
        return cngLeakExpiry;
    }

    public void setCngLeakExpiry(String cngLeakExpiry) {
        this.cngLeakExpiry = cngLeakExpiry;
    }

    public String getCngCertificateUpload() {
        return cngCertificateUpload;
    }

    public void setCngCertificateUpload(String cngCertificateUpload) {
        this.cngCertificateUpload = cngCertificateUpload;
    }

    public String getHbtTestDate() {
        return hbtTestDate;
    }

    public void setHbtTestDate(String hbtTestDate) {
        this.hbtTestDate = hbtTestDate;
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
}
