/*
 * Groups six int status codes for parts of a foster family's profile: albums, environment, other
 * details, pet experience, service price and supply. The class gives the numbers no meaning of its
 * own, and each reads 0 until its setter is called, so an unset status cannot be told apart from
 * one set to 0.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class FamilyStatus {

	int albumsStatus;
	
	int famEnvStatus;
	
	int famOtherStatus;
	
	int petExpStatus;
	
	int servPriceStatus;
	
	int supplyStatus;

	public int getAlbumsStatus() {
		return albumsStatus;
	}

	public void setAlbumsStatus(int albumsStatus) {
		this.albumsStatus = albumsStatus;
	}

	public int getFamEnvStatus() {
		return famEnvStatus;
	}

	public void setFamEnvStatus(int famEnvStatus) {
		this.famEnvStatus = famEnvStatus;
	}

	public int getFamOtherStatus() {
		return famOtherStatus;
	}

	public void setFamOtherStatus(int famOtherStatus) {
		this.famOtherStatus = famOtherStatus;
	}

	public int getPetExpStatus() {
		return petExpStatus;
	}

	public void setPetExpStatus(int petExpStatus) {
		this.petExpStatus = petExpStatus;
	}

	public int getServPriceStatus() {
		return servPriceStatus;
	}

	public void setServPriceStatus(int servPriceStatus) {
		this.servPriceStatus = servPriceStatus;
	}

	public int getSupplyStatus() {
		return supplyStatus;
	}

	public void setSupplyStatus(int supplyStatus) {
		this.supplyStatus = supplyStatus;
	}
	
}
