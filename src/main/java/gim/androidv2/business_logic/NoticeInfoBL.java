/*
 * Text-only summary of a notice: numbers, date, contact details, generator, transmitter and
 * location.
 */
package gim.androidv2.business_logic;

public class NoticeInfoBL
{
	public String number;
	public String hpNumber;
	public String noticeDate;
	public String phone;
	public String email;
	public String generator;
	public String transmitter;
	public String location;
}
