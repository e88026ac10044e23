/*
 * Holds VodUrl lists grouped under separate source keys, with one List field per key. Callers fill
 * the lists through the setters and read them through the getters. No method validates, copies or
 * combines the lists, so each getter and setter pair works on its own field and the order of calls
 * does not matter. toString renders a fixed subset of the keys as one line of text.
 */
package com.cyrano.tvlauncher.vod.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization writes every List field below.
 * Each non-null list and every VodUrl in it must also be serializable, or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the runtime computes one from the
 * class structure, and adding, removing or renaming a field changes it.
 */
public class VideoList implements Serializable {
    /**
     * Every field starts as null, not as an empty list, and stays null until its setter runs, so
     * readers need a null check before iterating.
     */
    private List<VodUrl> other;

    /**
     * Blank lines only group these fields visually. Each field is reached solely through its own
     * getter and setter, and no code here relates one group to another.
     */
    private List<VodUrl> leku;
    private List<VodUrl> lekual;

    private List<VodUrl> qiyi;

    /**
     * The m3u8-suffixed keys are stored and accessed exactly like every other key; this class
     * neither parses nor checks the URLs they hold.
     */
    private List<VodUrl> tkm3u8;
    private List<VodUrl> dbm3u8;
    private List<VodUrl> bjm3u8;
    private List<VodUrl> kbm3u8;
    private List<VodUrl> hnm3u8;
    private List<VodUrl> wjm3u8;
    private List<VodUrl> sdm3u8;
    private List<VodUrl> ukm3u8;
    private List<VodUrl> lzm3u8;
    private List<VodUrl> ffm3u8;
    private List<VodUrl> okm3u8;
    private List<VodUrl> bfzym3u8;
    /**
     * NBY and CL4K keep upper-case names. Under JavaBeans naming, getNBY and getCL4K still resolve
     * to properties named exactly NBY and CL4K, because a name whose first two letters are
     * capitals is not decapitalized.
     */
    private List<VodUrl> NBY;
    private List<VodUrl> libvio;

    private List<VodUrl> qq;
    private List<VodUrl> mgtv;
    private List<VodUrl> pptv;
    private List<VodUrl> sohu;
    private List<VodUrl> mtv;
    private List<VodUrl> funshion;
    private List<VodUrl> letv;
    private List<VodUrl> bilibili;
    private List<VodUrl> m1905;
    private List<VodUrl> youku;
    private List<VodUrl> cctv;
    private List<VodUrl> cntv;
    private List<VodUrl> xigua;
    private List<VodUrl> yhdm;
    private List<VodUrl> hw8;

    private List<VodUrl> xfyun;

    private List<VodUrl> renrenmi;
    private List<VodUrl> sbb;
    private List<VodUrl> nkvod;
    private List<VodUrl> xxvod;
    private List<VodUrl> rx;
    private List<VodUrl> CL4K;
    private List<VodUrl> dm84;
    private List<VodUrl> czzy;
    private List<VodUrl> wasu;
    private List<VodUrl> rrkuaizi;
    private List<VodUrl> migu;
    private List<VodUrl> ltnb;
    private List<VodUrl> nmys;
	
    /**
     * Accessor names mix a lowercase form, such as getltnb, with a capitalized form, such as
     * getLeku. JavaBeans introspection decapitalizes the part after get or set, so both forms
     * yield property names equal to the field names, ltnb and leku.
     */
    public List<VodUrl> getltnb() {
        // Returns the stored list itself, so a change a caller makes to it is seen by this object
        // and by anyone else holding the same reference.
        return ltnb;
    }

    public void setltnb(List<VodUrl> ltnb) {
        // Stores the reference as given, null included, and replaces any earlier list. No copy is
        // taken, so later changes to the caller's list show up here.
        this.ltnb = ltnb;
    }
	
    public List<VodUrl> getrenrenmi() {
        return renrenmi;
    }

    public void setrenrenmi(List<VodUrl> renrenmi) {
        this.renrenmi = renrenmi;
    }

    public List<VodUrl> getrx() {
        return rx;
    }

    public void setrx(List<VodUrl> rx) {
        this.rx = rx;
    }

    public List<VodUrl> getCL4K() {
        return CL4K;
    }

    public void setCL4K(List<VodUrl> CL4K) {
        this.CL4K = CL4K;
    }

    public List<VodUrl> getxfyun() {
        return xfyun;
    }

    public void setxfyun(List<VodUrl> xfyun) {
        this.xfyun = xfyun;
    }

    public List<VodUrl> getyouku() {
        return youku;
    }

    public void setyouku(List<VodUrl> youku) {
        this.youku = youku;
    }

    public List<VodUrl> getqiyi() {
        return qiyi;
    }

    public void setqiyi(List<VodUrl> qiyi) {
        this.qiyi = qiyi;
    }

    public List<VodUrl> getqq() {
        return qq;
    }

    public void setqq(List<VodUrl> qq) {
        this.qq = qq;
    }

    public List<VodUrl> getmgtv() {
        return mgtv;
    }

    public void setmgtv(List<VodUrl> mgtv) {
        this.mgtv = mgtv;
    }

    public List<VodUrl> getpptv() {
        return pptv;
    }

    public void setpptv(List<VodUrl> pptv) {
        this.pptv = pptv;
    }

    public List<VodUrl> getsohu() {
        return sohu;
    }

    public void setsohu(List<VodUrl> sohu) {
        this.sohu = sohu;
    }

    public List<VodUrl> getletv() {
        return letv;
    }

    public void setletv(List<VodUrl> letv) {
        this.letv = letv;
    }

    public List<VodUrl> getbilibili() {
        return bilibili;
    }

    public void setbilibili(List<VodUrl> bilibili) {
        this.bilibili = bilibili;
    }

    public List<VodUrl> getm1905() {
        return m1905;
    }

    public void setm1905(List<VodUrl> m1905) {
        this.m1905 = m1905;
    }

    public List<VodUrl> getxigua() {
        return xigua;
    }

    public void setxigua(List<VodUrl> xigua) {
        this.xigua = xigua;
    }

    public List<VodUrl> getcctv() {
        return cctv;
    }

    public void setcctv(List<VodUrl> cctv) {
        this.cctv = cctv;
    }

    public List<VodUrl> getcntv() {
        return cntv;
    }

    public void setcntv(List<VodUrl> cntv) {
        this.cntv = cntv;
    }

    public List<VodUrl> getmigu() {
        return migu;
    }

    public void setmigu(List<VodUrl> migu) {
        this.migu = migu;
    }

    public List<VodUrl> getwasu() {
        return wasu;
    }

    public void setwasu(List<VodUrl> wasu) {
        this.wasu = wasu;
    }

    public List<VodUrl> getfunshion() {
        return funshion;
    }

    public void setfunshion(List<VodUrl> funshion) {
        this.funshion = funshion;
    }

    public List<VodUrl> getdbm3u8() {
        return dbm3u8;
    }

    public void setdbm3u8(List<VodUrl> dbm3u8) {
        this.dbm3u8 = dbm3u8;
    }

    public List<VodUrl> gettkm3u8() {
        return tkm3u8;
    }

    public void settkm3u8(List<VodUrl> tkm3u8) {
        this.tkm3u8 = tkm3u8;
    }

    public List<VodUrl> getbjm3u8() {
        return bjm3u8;
    }

    public void setbjm3u8(List<VodUrl> bjm3u8) {
        this.bjm3u8 = bjm3u8;
    }

    public List<VodUrl> getkbm3u8() {
        return kbm3u8;
    }

    public void setkbm3u8(List<VodUrl> kbm3u8) {
        this.kbm3u8 = kbm3u8;
    }

    public List<VodUrl> gethnm3u8() {
        return hnm3u8;
    }

    public void sethnm3u8(List<VodUrl> hnm3u8) {
        this.hnm3u8 = hnm3u8;
    }

    public List<VodUrl> getwjm3u8() {
        return wjm3u8;
    }

    public void setwjm3u8(List<VodUrl> wjm3u8) {
        this.wjm3u8 = wjm3u8;
    }

    public List<VodUrl> getsdm3u8() {
        return sdm3u8;
    }

    public void setsdm3u8(List<VodUrl> sdm3u8) {
        this.sdm3u8 = sdm3u8;
    }

    public List<VodUrl> getukm3u8() {
        return ukm3u8;
    }

    public void setukm3u8(List<VodUrl> ukm3u8) {
        this.ukm3u8 = ukm3u8;
    }

    /**
     * other is a plain key like the rest: no method in this class fills it from any other list or
     * falls back to it.
     */
    public List<VodUrl> getother() {
        return other;
    }

    public void setother(List<VodUrl> other) {
        this.other = other;
    }

    public List<VodUrl> getLeku() {
        return leku;
    }

    public void setLeku(List<VodUrl> leku) {
        this.leku = leku;
    }

    public List<VodUrl> getLekual() {
        return lekual;
    }

    public void setLekual(List<VodUrl> lekual) {
        this.lekual = lekual;
    }

    public List<VodUrl> getBfzym3u8() {
        return bfzym3u8;
    }

    public void setBfzym3u8(List<VodUrl> bfzym3u8) {
        this.bfzym3u8 = bfzym3u8;
    }

    public List<VodUrl> getRrkuaizi() {
        return rrkuaizi;
    }

    public void setRrkuaizi(List<VodUrl> rrkuaizi) {
        this.rrkuaizi = rrkuaizi;
    }

    public List<VodUrl> getNmys() {
        return nmys;
    }

    public void setNmys(List<VodUrl> nmys) {
        this.nmys = nmys;
    }

    public List<VodUrl> getFfm3u8() {
        return ffm3u8;
    }

    public void setFfm3u8(List<VodUrl> ffm3u8) {
        this.ffm3u8 = ffm3u8;
    }
    
    public List<VodUrl> getOkm3u8() {
        return okm3u8;
    }

    public void setOkm3u8(List<VodUrl> okm3u8) {
        this.okm3u8 = okm3u8;
    }

    public List<VodUrl> getYhdm() {
		return yhdm;
	}

	public void setYhdm(List<VodUrl> yhdm) {
		this.yhdm = yhdm;
	}
	
	public List<VodUrl> getHw8() {
		return hw8;
	}

	public void setHw8(List<VodUrl> hw8) {
		this.hw8 = hw8;
	}
	
    public List<VodUrl> getLzm3u8() {
        return lzm3u8;
    }

    public void setLzm3u8(List<VodUrl> lzm3u8) {
        this.lzm3u8 = lzm3u8;
    }
	
    public List<VodUrl> getCzzy() {
        return czzy;
    }

    public void setCzzy(List<VodUrl> czzy) {
        this.czzy = czzy;
    }

    public List<VodUrl> getNBY() {
        return NBY;
    }

    public void setNBY(List<VodUrl> NBY) {
        this.NBY = NBY;
    }

    public List<VodUrl> getLibvio() {
        return libvio;
    }

    public void setLibvio(List<VodUrl> libvio) {
        this.libvio = libvio;
    }

    public List<VodUrl> getDm84() {
        return dm84;
    }

    public void setDm84(List<VodUrl> dm84) {
        this.dm84 = dm84;
    }

    public List<VodUrl> getSbb() {
        return sbb;
    }

    public void setSbb(List<VodUrl> sbb) {
        this.sbb = sbb;
    }
    
    public List<VodUrl> getNkvod() {
        return nkvod;
    }

    public void setNkvod(List<VodUrl> nkvod) {
        this.nkvod = nkvod;
    }
	
    public List<VodUrl> getXxvod() {
        return xxvod;
    }

    public void setXxvod(List<VodUrl> xxvod) {
        this.xxvod = xxvod;
    }
	
    public List<VodUrl> getMtv() {
        return mtv;
    }

    public void setMtv(List<VodUrl> mtv) {
        this.mtv = mtv;
    }

    /**
     * Prints keys in its own fixed order, from ltnb to other. Lists not named in the expression
     * never appear in the output: leku, lekual, ffm3u8, okm3u8, lzm3u8, bfzym3u8, NBY, libvio,
     * mtv, yhdm, hw8, sbb, nkvod, xxvod, dm84, czzy, rrkuaizi and nmys.
     */
    @Override
    public String toString() {
        // String concatenation applies String.valueOf to each list, so a null field prints as
        // null. A filled list prints through its own toString, which for standard implementations
        // such as ArrayList gives [e1, e2] using each VodUrl's toString.
        return "VideoList [ ltnb=" + ltnb + ", renrenmi=" + renrenmi + ", rx=" + rx
                + ", CL4K=" + CL4K + ", xfyun=" + xfyun + ", youku=" + youku
                + ", qiyi=" + qiyi + ", qq=" + qq + ", mgtv=" + mgtv
                + ", pptv=" + pptv + ", sohu=" + sohu + ", letv=" + letv
                + ", bilibili=" + bilibili + ", m1905=" + m1905 + ", xigua="
                + xigua + ", cctv=" + cctv + ", cntv=" + cntv + ", migu="
                + migu + ", wasu=" + wasu + ", funshion=" + funshion
                + ", dbm3u8=" + dbm3u8 + ", tkm3u8=" + tkm3u8 + ", bjm3u8="
                + bjm3u8 + ", kbm3u8=" + kbm3u8 + ", hnm3u8=" + hnm3u8
                + ", wjm3u8=" + wjm3u8 + ", sdm3u8=" + sdm3u8 + ", ukm3u8="
                + ukm3u8 + ", other=" + other + "]";
    }

}
